/*
 * Stand-in for the maso network client's NGRequest (outside code): the request body, sent as
 * JSON {"data": ...}.
 */
package cn.brivovia.maso.base.model;

import java.util.List;

public class NGRequest<T> {
    public T data;

    public static String aryToStr(List<?> list) {
        StringBuilder sb = new StringBuilder();
        for (Object o : list) {
            sb.append(o);
        }
        return sb.toString();
    }
}
