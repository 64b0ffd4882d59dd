/*
 * Declares an empty marker annotation with no members and default retention.
 */
package com.ct.rantu.download.data.entity;

public @interface GameManagerGroup {
}
