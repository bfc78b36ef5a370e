// Stand-in for Forge 47, not Forge's code: the spawn packet carries the entity's type, id, position, synced data and extra spawn data; handled, it makes the entity in the client's level.
package net.minecraftforge.network;

import java.util.UUID;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraftforge.entity.IEntityAdditionalSpawnData;

public class NetworkHooks {
	public static Packet<ClientGamePacketListener> getEntitySpawningPacket(Entity entity) {
		EntityType<?> type = entity.m_6095_();
		return new Packet<>() {
			private FriendlyByteBuf written;

			public void m_5779_(FriendlyByteBuf buf) {
				buf.m_130077_(entity.m_20148_());
				buf.writeDouble(entity.m_20185_()).writeDouble(entity.m_20186_()).writeDouble(entity.m_20189_());
				entity.m_20088_().pack(buf);
				if (entity instanceof IEntityAdditionalSpawnData extra) extra.writeSpawnData(buf);
			}

			public void m_5797_(ClientGamePacketListener listener) {
				if (written == null) m_5779_(written = new FriendlyByteBuf());
				ClientLevel level = ((ClientPacketListener) listener).m_105147_();
				Entity copy = type.m_20615_(level);
				UUID uuid = written.m_130259_();
				copy.m_20084_(uuid);
				// Yaw and pitch are set to zero; Forge's spawn message also carries rotation, head
				// yaw and velocity.
				copy.m_7678_(written.readDouble(), written.readDouble(), written.readDouble(), 0, 0);
				copy.m_20088_().unpack(written);
				if (copy instanceof IEntityAdditionalSpawnData extra) extra.readSpawnData(written);
				level.m_7967_(copy);
			}
		};
	}
}
