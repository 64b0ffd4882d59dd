/*
 * Mutable holder for one long byte count, set and read through accessors.
 */
package cn.uc.downloadlib.parameter;

public class ByteCount {

	private long bytes;

	public void setBytes(long bytes){ this.bytes = bytes;}

	public long getBytes(){ return this.bytes;}

}
