package net.weltevio.block.entity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.NonNullList;
import net.minecraft.core.Vec3i;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerChunkCache;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.TicketType;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.block.entity.RandomizableContainerBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.levelgen.Heightmap;
import net.weltevio.WelteVioMod;
import net.weltevio.block.WeltevioBlock;
import net.weltevio.entity.GravebloomEntity;
import net.weltevio.init.WelteVioModBlockEntities;
import net.weltevio.init.WelteVioModEntities;
import net.weltevio.procedures.ConfigProcedure;

public class GravebloomRootBlockEntity extends RandomizableContainerBlockEntity {

	// Ein "Ticket", das den Chunk der Wurzel geladen hält, solange der Organismus aktiv ist.
	private static final TicketType<BlockPos> GRAVEBLOOM_TICKET = TicketType.m_9462_("gravebloom_root", Vec3i::compareTo);

	// Die Lebensphasen der Pflanze
	public enum State {
		INCUBATING,
		ACTIVE_ORGANISM,
		COMPLETED,
		ABORTED
	}

	// === DAUERHAFTE DATEN ===
	private State state = State.INCUBATING;
	private int incubationTicks = 0;
	private int internalBiomass = 16; // Interner Biomasse-Vorrat
	private BlockPos targetPos = null; // Wohin der Organismus wächst
	private UUID organismUuid = null; // Um den spezifischen Organismus zu verfolgen
	private BlockPos mawPos = null; // Position des Schlunds
	private boolean ticketHeld = false; // Ob gerade ein Chunk-Ticket gehalten wird

	/**
	 * The size must stay 27 to match the container size and the list rebuilt on load.
	 */
	private NonNullList<ItemStack> items = NonNullList.m_122780_(27, ItemStack.f_41583_);

	public GravebloomRootBlockEntity(BlockPos position, BlockState state) {
		super(WelteVioModBlockEntities.GRAVEBLOOM_ROOT.get(), position, state);
	}

	// --- TRUHEN ZUGANG KONTROLLE ---
	/**
	 * Kann der Spieler die Wurzel als Truhe 
	 * benutzen?
	 */
	public boolean canOpen() {
		// Only a finished plant acts as a chest; incubating, active and aborted roots stay closed.
		return this.state == State.COMPLETED;
	}

	@Override
	protected NonNullList<ItemStack> m_7086_() {
		return this.items;
	}

	@Override
	protected void m_6520_(NonNullList<ItemStack> list) {
		this.items = list;
	}

	@Override
	protected Component m_6820_() {
		return Component.m_237115_("container.weltevio.gravebloom_root");
	}

	@Override
	protected AbstractContainerMenu m_6555_(int containerId, Inventory inventory) {
		return ChestMenu.m_39237_(containerId, inventory, this);
	}

	@Override
	public int m_6643_() {
		return 27;
	}

	// --- HAUPT LOGIK (SERVER TICK) ---
	public void serverTick(ServerLevel level, BlockPos pos, BlockState blockState) {
		switch (this.state) {
			case INCUBATING:
				// Phase 1: Warten darauf, reif genug zu sein
				if (this.incubationTicks >= ConfigProcedure.GRAVEBLOOM_MATURITY_TICKS.get()) {
					BlockPos target = locateTargetChunk(level, pos);
					if (target != null) {
						this.targetPos = target;
						startOrganism(level, pos, target);
					} else {
						// Nichts gefunden: 20 Sekunden später nochmal versuchen
						this.incubationTicks = ConfigProcedure.GRAVEBLOOM_MATURITY_TICKS.get() - 400;
					}
				} else {
					this.incubationTicks++;
					if (incubationTicks % 40 == 0) {
						level.m_5594_(null, pos, SoundEvents.f_215762_, SoundSource.BLOCKS, 0.8F, 0.6F);
					}
				}
				break;

			case ACTIVE_ORGANISM:
				// Phase 2: Organismus prüfen
				// Tickets are not saved, so after a load this takes the root's ticket again.
				acquireChunkTicket(level, pos);
				if (this.organismUuid != null) {
					Entity organism = level.m_8791_(this.organismUuid);
					// Not found, it is gone only once every chunk it can be in, up to 4 blocks beside
					// its path, has its entities loaded: after a reload they load after this block, and
					// the organism may grow into chunks that are not loaded.
					ChunkPos from = new ChunkPos(new BlockPos(Math.min(pos.m_123341_(), this.targetPos.m_123341_()) - 4, 0, Math.min(pos.m_123343_(), this.targetPos.m_123343_()) - 4));
					ChunkPos to = new ChunkPos(new BlockPos(Math.max(pos.m_123341_(), this.targetPos.m_123341_()) + 4, 0, Math.max(pos.m_123343_(), this.targetPos.m_123343_()) + 4));

					// Organismus nicht mehr vorhanden oder tot: Ticket freigeben und abbrechen
					if (organism == null ? ChunkPos.m_45599_(from, to).allMatch(c -> level.m_143319_(c.m_45588_())) : !organism.m_6084_()) {
						// The release here is the one that counts. On the next tick the ABORTED
						// branch releases again, which the ticketHeld flag turns into a no-op, and
						// then removes the block.
						releaseChunkTicket(level, pos);
						state = State.ABORTED;
					}
				}
				break;

			// COMPLETED does nothing per tick, so the root stays in place as a container.
			case COMPLETED:
			case ABORTED:
				// Bei Abbruch Ticket freigeben und die Wurzel entfernen
				if (state == State.ABORTED) {
					releaseChunkTicket(level, pos);
					level.m_7471_(pos, false);
				}
				break;
		}
	}

	// --- LOGIK METHODEN ---

	private BlockPos locateTargetChunk(ServerLevel level, BlockPos pos) {
		// The radius in blocks is divided by 16 and rounded down, so 100 becomes 6. Below 32
		// blocks this is at most 1, every candidate fails the distance check, and the search
		// always returns null.
		int maxRadius = ConfigProcedure.GRAVEBLOOM_SEARCH_RADIUS.get() >> 4; // in Chunks umrechnen
		ChunkPos center = new ChunkPos(pos);

		ChunkAccess bestChunk = null;
		// Starting below zero lets a chunk with no inhabited time still be picked. The strict
		// comparison keeps the first chunk found on ties.
		long highestInhabited = -1L;
		ServerChunkCache chunkSource = level.m_7726_();

		// Nachbarchunks abrufen ohne sie zu laden wenn sie nicht vorhanden sind
		for (int cx = -maxRadius; cx <= maxRadius; cx++) {
			for (int cz = -maxRadius; cz <= maxRadius; cz++) {
				// A squared chunk distance under 4 skips the root's own chunk and all eight
				// neighbours, since the corner (1,1) gives only 2; (2,0) gives 4 and is the
				// nearest chunk allowed.
				if (cx * cx + cz * cz < 4) continue; // 2 Chunks -Abstand Mindestentfernung

				ChunkAccess chunk = chunkSource.m_7131_(center.f_45578_ + cx, center.f_45579_ + cz);
				if (chunk == null) continue;

				long inhabited = chunk.m_6319_();
				if (inhabited > highestInhabited) {
					highestInhabited = inhabited;
					bestChunk = chunk;
				}
			}
		}

		if (bestChunk == null) return null;

		// Oberflächenkoordinaten am Ziel ermitteln
		int targetX = (bestChunk.m_7697_().f_45578_ << 4) + 8;
		int targetZ = (bestChunk.m_7697_().f_45579_ << 4) + 8;
		int surfaceY = level.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, targetX, targetZ);

		if (ConfigProcedure.GRAVEBLOOM_DEBUG_LOGS.get()) {
			WelteVioMod.LOGGER.info("[GRAVEBLOOM-SEARCH] Ziel-Chunk: [{}, {}] mit InhabitedTime {}. Y={}", bestChunk.m_7697_().f_45578_, bestChunk.m_7697_().f_45579_, highestInhabited, surfaceY);
		}

		return new BlockPos(targetX, surfaceY, targetZ);
	}

	/**
	 * The ticket is taken before spawning. If no entity is created, the state stays INCUBATING and
	 * the next tick calls this again, and the ticketHeld flag keeps that from adding a second
	 * ticket.
	 */
	private void startOrganism(ServerLevel level, BlockPos rootPos, BlockPos targetPos) {
		// Chunk der Wurzel per Ticket geladen halten
		acquireChunkTicket(level, rootPos);

		// Organismus erzeugen und in die Welt setzen
		GravebloomEntity organism = WelteVioModEntities.GRAVEBLOOM.get().m_20615_(level);
		if (organism != null) {
			organism.initOrganism(rootPos, targetPos);
			level.m_7967_(organism);

			this.organismUuid = organism.m_20148_();
			this.state = State.ACTIVE_ORGANISM;
			m_6596_();

			if (ConfigProcedure.GRAVEBLOOM_DEBUG_LOGS.get()) {
				WelteVioMod.LOGGER.info("[GRAVEBLOOM-ORGANISM] Kanal-Wachstum von {} nach {} gestartet.", rootPos, targetPos);
			}
		}
	}

	/** Speichert den Organismus und die Position seines Schlunds. */
	public void onMawErupted(UUID organismUuid, BlockPos mawPos) {
		this.organismUuid = organismUuid;
		this.mawPos = mawPos;
		m_6596_();
		if (ConfigProcedure.GRAVEBLOOM_DEBUG_LOGS.get()) WelteVioMod.LOGGER.info("[GRAVEBLOOM-ROOT] Schlund an {} verankert.", mawPos);
	}

	/** Entzieht Biomasse; ist keine mehr vorhanden, wird die Belohnung freigeschaltet. */
	public List<Integer> requestBiomassSiphon(int count) {
		if (this.f_58857_ instanceof ServerLevel serverLevel) {
			List<Integer> drained = consumeBiomass(serverLevel, this.f_58858_, count);
			// An empty result means neither nearby blocks nor the internal store had biomass left.
			// A count of 0 also yields an empty list and unlocks the reward at once.
			if (drained.isEmpty()) unlockReward(serverLevel, this.f_58858_);
			return drained;
		}
		return Collections.emptyList();
	}

	private List<Integer> consumeBiomass(ServerLevel level, BlockPos rootPos, int targetCount) {
		int radius = ConfigProcedure.GRAVEBLOOM_SIPHON_RADIUS.get();
		// The count must not be negative, since it sets the list's initial capacity.
		List<Integer> result = new ArrayList<>(targetCount);

		for (BlockPos checkPos : BlockPos.m_121940_(rootPos.m_7918_(-radius, -4, -radius), rootPos.m_7918_(radius, 4, radius))) {
			if (checkPos.equals(rootPos)) continue;

			BlockState state = level.m_8055_(checkPos);
			if (state.m_60734_() instanceof WeltevioBlock block && block.canSiphonBiomass()) {
				int layers = state.m_61143_(WeltevioBlock.LAYERS);
				int needed = targetCount - result.size();
				int take = Math.min(layers, needed);

				for (int i = 0; i < take; i++) {
					// Each drained layer is recorded by its height before removal, highest first:
					// a block with 5 layers asked for 3 yields 5, 4, 3 and keeps 2.
					result.add(layers - i); // Layer hinzufügen
				}

				if (layers - take <= 0) {
					level.m_7471_(checkPos, false); // Block entfernen
				} else {
					level.m_7731_(checkPos, state.m_61124_(WeltevioBlock.LAYERS, layers - take), 3);
				}

				level.m_8767_(ParticleTypes.f_123746_, checkPos.m_123341_() + 0.5, checkPos.m_123342_() + 0.3, checkPos.m_123343_() + 0.5, 3, 0.2, 0.2, 0.2, 0.02);
				if (result.size() >= targetCount) break;
			}
		}

		// Interner Buffer als Letzte Möglichkeit
		while (result.size() < targetCount && this.internalBiomass > 0) {
			result.add(this.internalBiomass);
			this.internalBiomass--;
			m_6596_();
		}

		return result;
	}

	private void unlockReward(ServerLevel level, BlockPos rootPos) {
		if (ConfigProcedure.GRAVEBLOOM_DEBUG_LOGS.get()) {
			WelteVioMod.LOGGER.info("[GRAVEBLOOM-CLEANUP] Biomasse versiegt. Wurzel wird als Belohnungs-Container freigeschaltet bei {}.", rootPos);
		}
		this.state = State.COMPLETED;
		releaseChunkTicket(level, rootPos); // Ticket sofort freigeben

		// Loot-Tabelle aus der Konfiguration setzen
		String lootPath = ConfigProcedure.GRAVEBLOOM_ROOT_LOOT_TABLE.get();
		this.m_59626_(new ResourceLocation(lootPath), level.m_213780_().m_188505_());
		m_6596_();

		level.m_5594_(null, rootPos, SoundEvents.f_215740_, SoundSource.BLOCKS, 1.2F, 0.8F);
		level.m_8767_(ParticleTypes.f_123745_, rootPos.m_123341_() + 0.5, rootPos.m_123342_() + 0.8, rootPos.m_123343_() + 0.5, 12, 0.3, 0.3, 0.3, 0.03);
	}

	// === CHUNK-TICKET ===
	private void acquireChunkTicket(ServerLevel level, BlockPos pos) {
		if (!ticketHeld) {
			// Removal must pass the same ticket type, chunk, level 2 and position as here, or the
			// ticket is not matched.
			level.m_7726_().m_8387_(GRAVEBLOOM_TICKET, new ChunkPos(pos), 2, pos); // Ticket-Radius 2
			ticketHeld = true;
		}
	}

	private void releaseChunkTicket(ServerLevel level, BlockPos pos) {
		if (ticketHeld) {
			level.m_7726_().m_8438_(GRAVEBLOOM_TICKET, new ChunkPos(pos), 2, pos);
			ticketHeld = false;
		}
	}

	// Beim Entfernen der Wurzel das Ticket freigeben, um Chunkleaks zu vermeiden
	@Override
	public void m_7651_() {
		if (this.f_58857_ instanceof ServerLevel serverLevel && ticketHeld) {
			releaseChunkTicket(serverLevel, this.f_58858_);
		}
		super.m_7651_();
	}

	// --- SPEICHERN / NBT ---

	@Override
	protected void m_183515_(CompoundTag nbt) {
		super.m_183515_(nbt);
		if (!this.m_59634_(nbt)) ContainerHelper.m_18973_(nbt, this.items);

		nbt.m_128359_("State", this.state.name());
		nbt.m_128405_("IncubationTicks", this.incubationTicks);
		nbt.m_128405_("InternalBiomass", this.internalBiomass);
		nbt.m_128379_("TicketHeld", this.ticketHeld);

		if (this.targetPos != null) nbt.m_128365_("TargetPos", NbtUtils.m_129224_(this.targetPos));
		if (this.mawPos != null) nbt.m_128365_("MawPos", NbtUtils.m_129224_(this.mawPos));
		if (this.organismUuid != null) nbt.m_128362_("OrganismUuid", this.organismUuid);
	}

	@Override
	public void m_142466_(CompoundTag nbt) {
		super.m_142466_(nbt);
		// The list is rebuilt empty before reading, so slots absent from the tag do not keep old
		// items.
		this.items = NonNullList.m_122780_(this.m_6643_(), ItemStack.f_41583_);
		if (!this.m_59631_(nbt)) ContainerHelper.m_18980_(nbt, this.items);

		try {
			// An unknown state name falls back to INCUBATING, which restarts the plant with its
			// saved counter.
			this.state = State.valueOf(nbt.m_128461_("State"));
		} catch (IllegalArgumentException e) { this.state = State.INCUBATING; }

		this.incubationTicks = nbt.m_128451_("IncubationTicks");
		this.internalBiomass = nbt.m_128451_("InternalBiomass");
		// Region tickets are not saved with the world, so none is held after a load.
		this.ticketHeld = false;

		// Absent keys leave the current field as it is rather than clearing it.
		if (nbt.m_128441_("TargetPos")) this.targetPos = NbtUtils.m_129239_(nbt.m_128469_("TargetPos"));
		if (nbt.m_128441_("MawPos")) this.mawPos = NbtUtils.m_129239_(nbt.m_128469_("MawPos"));
		if (nbt.m_128403_("OrganismUuid")) this.organismUuid = nbt.m_128342_("OrganismUuid");
	}
}
