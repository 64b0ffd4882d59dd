/*
 * Empty package-private class with no members or behavior.
 */
package com.ct.rantu.download;

class EmptyPlaceholder {
}
