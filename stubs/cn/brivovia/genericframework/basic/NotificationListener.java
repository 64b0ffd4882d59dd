// Stand-in for the maker's generic framework (cn.brivovia.genericframework): receives the notifications it registered for.
package cn.brivovia.genericframework.basic;

public interface NotificationListener {
    void handleNotification(Notification notification);
}
