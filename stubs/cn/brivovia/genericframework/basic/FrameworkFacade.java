// Stand-in for the maker's generic framework (cn.brivovia.genericframework): the other entry to Framework.
package cn.brivovia.genericframework.basic;

public final class FrameworkFacade {
    public static Framework getInstance() {
        return Framework.getInstance();
    }
}
