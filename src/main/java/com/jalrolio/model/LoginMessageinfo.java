/*
 * Carries seven login strings, each null until it is set. Every setter stores what it gets, null
 * included, and nothing here checks the values.
 */
package com.jalrolio.model;

/**
 * The login result that the game's ApiListenerInfo.onSuccess gets.
 */
public class LoginMessageinfo {
    private String result;
    private String msg;
    private String userName;
    private String uid;
    private String time;
    private String gametoken;
    private String sessid;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getGametoken() {
        return gametoken;
    }

    public void setGametoken(String gametoken) {
        this.gametoken = gametoken;
    }

    public String getSessid() {
        return sessid;
    }

    public void setSessid(String sessid) {
        this.sessid = sessid;
    }
}
