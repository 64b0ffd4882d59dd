/*
 * Stand-in for the maso network client's IndexPageResponse (outside code): base of a paged reply.
 */
package cn.brivovia.maso.base.model.page.index;

public class IndexPageResponse {
}
