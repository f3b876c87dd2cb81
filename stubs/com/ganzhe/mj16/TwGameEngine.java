// Stand-in for the game's native 16-tile mahjong rules engine, which can't be had here: it plays no
// mahjong. It keeps what it is told and answers from that; what only a rules engine can tell answers
// "" or 0.
package com.ganzhe.mj16;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TwGameEngine {
    private static class State {
        int playerId, score, zhuangPos, round, speedGaps, speedMax, daoju;
        int[] huanItem = new int[6];
        String roundInfo = "";
        Map<Integer, Integer> rules = new HashMap<>();
        List<int[]> discards = new ArrayList<>();

        State copy() {
            State copy = new State();
            copy.playerId = playerId;
            copy.score = score;
            copy.zhuangPos = zhuangPos;
            copy.round = round;
            copy.speedGaps = speedGaps;
            copy.speedMax = speedMax;
            copy.daoju = daoju;
            copy.huanItem = huanItem.clone();
            copy.roundInfo = roundInfo;
            copy.rules = new HashMap<>(rules);
            copy.discards = new ArrayList<>(discards);
            return copy;
        }
    }

    private static State state = new State();
    private static State saved;

    public static int setPlayerId(int playerid, int score, int zhuangpos, int round) {
        state.playerId = playerid;
        state.score = score;
        state.zhuangPos = zhuangpos;
        state.round = round;
        return 1;
    }

    public static String getPlayerId() {
        return String.valueOf(state.playerId);
    }

    public static String getScores() {
        return String.valueOf(state.score);
    }

    public static String getGameInfo() {
        return state.playerId + "," + state.score + "," + state.zhuangPos + "," + state.round;
    }

    public static int setRule(int ruleid, int value) {
        state.rules.put(ruleid, value);
        return 1;
    }

    public static int setspeed(int gaps, int max) {
        state.speedGaps = gaps;
        state.speedMax = max;
        return 1;
    }

    public static int setDaoju(int daoju) {
        state.daoju = daoju;
        return 1;
    }

    public static int setHuanItem(int dir, int wan1, int wan2, int wan3, int wan4, int wan5) {
        state.huanItem = new int[]{dir, wan1, wan2, wan3, wan4, wan5};
        return 1;
    }

    public static int setHideItem() {
        return 1;
    }

    public static int setSpeedUp() {
        return 1;
    }

    public static int beginOnTimer() {
        return 1;
    }

    public static int beinNewGame(String roundinfo) {
        return newRound(roundinfo);
    }

    public static int newRound(String roundinfo) {
        state.roundInfo = roundinfo;
        state.discards.clear();
        return 1;
    }

    public static int doPlayMj(int dir, int value) {
        state.discards.add(new int[]{dir, value});
        return 1;
    }

    public static String getDropCount() {
        return String.valueOf(state.discards.size());
    }

    public static int saveGame() {
        saved = state.copy();
        return 1;
    }

    public static int haveSave() {
        return saved == null ? 0 : 1;
    }

    public static int loadGame() {
        if (saved == null) {
            return 0;
        }
        state = saved.copy();
        return 1;
    }

    public static String getEnableMj() {
        return "";
    }

    public static String getTingMj() {
        return "";
    }

    public static String getTingFanNum(int dir, int value) {
        return "";
    }

    public static String getPlayerActions() {
        return "";
    }

    public static int getCanHuCard() {
        return 0;
    }

    public static int getCanHuDrawCard() {
        return 0;
    }

    public static int doChooseAction(int chi, int dir, int flag) {
        return 0;
    }

    public static int checkGameEnd() {
        return 0;
    }

    public static int getChangeFace() {
        return 0;
    }
}
