/*
 * Stand-in for the maso network client's NGResponse (outside code): the reply, JSON {"result": ...}.
 */
package cn.brivovia.maso.base.model;

public class NGResponse<T> {
    public T result;
}
