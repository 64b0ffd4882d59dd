/*
 * Stand-in for the maso network client's IndexPageRequest (outside code): the page asked for.
 */
package cn.brivovia.maso.base.model.page.index;

public class IndexPageRequest {
    public Page page = new Page();

    public static class Page {
        public int page;
        public int size;
    }
}
