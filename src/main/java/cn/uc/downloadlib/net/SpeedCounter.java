/*
 * Measures bytes per second over a ring of slotCount slots of slotMillis each. addBytes moves the
 * ring up to the current slot and adds to it, getSpeed moves it and sums it over the covered
 * window, and getAverageSpeed uses the running total since the first addBytes. All public methods
 * lock the instance, and startTime 0 means no bytes have been added since construction or reset.
 */
package cn.uc.downloadlib.net;

/**
 * 下载速度计数器（字节/秒）。
 * 最近的字节数按时间片记录：slotCount 个时间片，每片 slotMillis 毫秒。
 */
public final class SpeedCounter {

    private final int slotMillis;
    private final long[] slots;
    private long lastSlot;
    private long startTime;
    private long totalBytes;

    public SpeedCounter(int slotCount, int slotMillis) {
        this.slotMillis = slotMillis;
        this.slots = new long[slotCount];
        reset();
    }

    public synchronized void reset() {
        java.util.Arrays.fill(slots, 0);
        startTime = 0;
        totalBytes = 0;
        lastSlot = 0;
    }

    public synchronized void addBytes(int bytes) {
        long now = System.currentTimeMillis();
        if (startTime == 0) {
            startTime = now;
            lastSlot = now / slotMillis;
        }
        advance(now);
        slots[(int) (lastSlot % slots.length)] += bytes;
        totalBytes += bytes;
    }

    /** 清空从上次记录到现在之间的时间片 */
    private void advance(long now) {
        long slot = now / slotMillis;
        // Zeros only the slots passed since lastSlot, capped at one full ring: with 5 slots of 200
        // ms, lastSlot 5 and now at 1650 ms give slot 8, so indices 1 to 3 are cleared.
        for (long i = Math.max(lastSlot + 1, slot - slots.length + 1); i <= slot; i++) {
            slots[(int) (i % slots.length)] = 0;
        }
        lastSlot = Math.max(lastSlot, slot);
    }

    /**
     * @return 最近 slotCount*slotMillis 毫秒内的速度
     */
    public synchronized long getSpeed() {
        if (startTime == 0) {
            return 0;
        }
        long now = System.currentTimeMillis();
        advance(now);
        long sum = 0;
        for (long b : slots) {
            sum += b;
        }
        long window = Math.min(now - startTime, (long) slots.length * slotMillis);
        // The window is floored at one slot: 3000 bytes added at start and read 100 ms later give
        // 3000*1000/200 = 15000.
        return sum * 1000 / Math.max(window, slotMillis);
    }

    /**
     * @return 从开始计数到现在的平均速度
     */
    public synchronized long getAverageSpeed() {
        if (startTime == 0) {
            return 0;
        }
        // The 1 ms floor avoids dividing by zero when this is read in the same millisecond as the
        // first addBytes.
        return totalBytes * 1000 / Math.max(System.currentTimeMillis() - startTime, 1);
    }
}
