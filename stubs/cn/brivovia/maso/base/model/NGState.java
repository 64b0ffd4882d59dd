/*
 * Stand-in for the maso network client's NGState (outside code): the state of a reply; code 200
 * is success.
 */
package cn.brivovia.maso.base.model;

public class NGState {
    public int code;
    public String msg;
}
