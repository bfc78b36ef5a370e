// Stand-in for Minecraft 1.20.1, not the game's code: named values; a getter gives 0, "" or empty for a key that is missing or of another type.
package net.minecraft.nbt;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class CompoundTag implements Tag {
	private final Map<String, Object> values = new HashMap<>();

	/**
	 * Numbers match only by exact type, so a byte read as int gives 0; the game converts between
	 * numeric tags.
	 */
	private <T> T get(String key, Class<T> type, T fallback) {
		Object v = values.get(key);
		return type.isInstance(v) ? type.cast(v) : fallback;
	}

	public void m_128359_(String key, String v) { values.put(key, v); }
	public void m_128405_(String key, int v) { values.put(key, v); }
	public void m_128356_(String key, long v) { values.put(key, v); }
	public void m_128379_(String key, boolean v) { values.put(key, (byte) (v ? 1 : 0)); }
	public void m_128365_(String key, Tag v) { values.put(key, v); }
	public void m_128350_(String key, float v) { values.put(key, v); }
	public void m_128344_(String key, byte v) { values.put(key, v); }
	public void m_128347_(String key, double v) { values.put(key, v); }

	public void m_128362_(String key, UUID v) {
		long m = v.getMostSignificantBits(), l = v.getLeastSignificantBits();
		values.put(key, new int[]{(int) (m >> 32), (int) m, (int) (l >> 32), (int) l});
	}

	public String m_128461_(String key) { return get(key, String.class, ""); }
	public int m_128451_(String key) { return get(key, Integer.class, 0); }
	public long m_128454_(String key) { return get(key, Long.class, 0L); }
	public boolean m_128471_(String key) { return m_128445_(key) != 0; }
	public CompoundTag m_128469_(String key) { return get(key, CompoundTag.class, new CompoundTag()); }
	/**
	 * Ignores the type argument; the game returns an empty list for elements of another type.
	 */
	public ListTag m_128437_(String key, int type) { return get(key, ListTag.class, new ListTag()); }
	public float m_128457_(String key) { return get(key, Float.class, 0F); }
	public byte m_128445_(String key) { return get(key, Byte.class, (byte) 0); }
	public double m_128459_(String key) { return get(key, Double.class, 0D); }

	public UUID m_128342_(String key) {
		int[] a = get(key, int[].class, new int[4]);
		return new UUID((long) a[0] << 32 | a[1] & 0xFFFFFFFFL, (long) a[2] << 32 | a[3] & 0xFFFFFFFFL);
	}

	public boolean m_128441_(String key) { return values.containsKey(key); }
	public boolean m_128403_(String key) { return values.get(key) instanceof int[] a && a.length == 4; }
}
