// Stand-in for Minecraft 1.20.1, not the game's code: an entity's synced values, which the spawn packet carries to the client.
package net.minecraft.network.syncher;

import java.util.Map;
import java.util.TreeMap;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.Entity;

public class SynchedEntityData {
	private static final Map<Class<?>, Integer> LAST_IDS = new java.util.HashMap<>();
	private final Map<Integer, Object[]> items = new TreeMap<>();

	public SynchedEntityData(Entity entity) {
	}

	/** Ids count on from the nearest superclass that defined any, as in the game. */
	public static <T> EntityDataAccessor<T> m_135353_(Class<? extends Entity> owner, EntityDataSerializer<T> serializer) {
		int id = -1;
		for (Class<?> c = owner; c != null && id < 0; c = c.getSuperclass()) id = LAST_IDS.getOrDefault(c, -1);
		LAST_IDS.put(owner, ++id);
		return new EntityDataAccessor<>(id, serializer);
	}

	public <T> void m_135372_(EntityDataAccessor<T> key, T value) {
		if (items.containsKey(key.m_135015_())) throw new IllegalArgumentException("Duplicate id value for " + key.m_135015_() + "!");
		items.put(key.m_135015_(), new Object[]{key, value});
	}

	public <T> void m_135381_(EntityDataAccessor<T> key, T value) {
		item(key)[1] = value;
	}

	@SuppressWarnings("unchecked")
	public <T> T m_135370_(EntityDataAccessor<T> key) {
		return (T) item(key)[1];
	}

	private Object[] item(EntityDataAccessor<?> key) {
		Object[] item = items.get(key.m_135015_());
		if (item == null) throw new IllegalArgumentException("Unknown data id " + key.m_135015_());
		return item;
	}

	/** Writes every value, for the spawn packet. */
	@SuppressWarnings("unchecked")
	public void pack(FriendlyByteBuf buf) {
		buf.writeInt(items.size());
		items.forEach((id, item) -> {
			buf.writeInt(id);
			((EntityDataAccessor<Object>) item[0]).m_135016_().m_6856_(buf, item[1]);
		});
	}

	/** Reads what pack wrote into the same kind of entity. */
	public void unpack(FriendlyByteBuf buf) {
		for (int n = buf.readInt(); n > 0; n--) {
			Object[] item = items.get(buf.readInt());
			item[1] = ((EntityDataAccessor<?>) item[0]).m_135016_().m_6709_(buf);
		}
	}
}
