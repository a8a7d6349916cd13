/*
 * Plain holder for a dialog's title, message and two button labels.
 */
package com.tencent.tmgp.ttgame_heroes;

public class DialogMsg {
    public String title;
    public String msg;
    public String button1;
    public String button2;
}
