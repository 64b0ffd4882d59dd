/*
 * Stand-in for the maso network client's RequestStrategy (outside code).
 */
package cn.brivovia.maso.api.strategy;

public enum RequestStrategy {
    DEFAULT
}
