/*
 * Declares the mod's five entity types under the classics namespace through a Forge deferred
 * register. The register must be attached to the mod event bus, or the types are never registered.
 * Each builder uses the MISC category and sets a hitbox size, a client tracking range in chunks
 * and an update interval of 10 ticks. The same string serves as both the registry name and the
 * builder id.
 */
package cn.ixvemex.classics;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class ClassEntities {
    public static final DeferredRegister<EntityType<?>> ENTITY_TYPES = DeferredRegister.create(ForgeRegistries.ENTITY_TYPES, "classics");

    public static final RegistryObject<EntityType<HealingLetterEntity>> HEALING_LETTER = ENTITY_TYPES.register("healing_letter",
            () -> EntityType.Builder.m_20704_(HealingLetterEntity::new, MobCategory.MISC).m_20699_(0.5F, 0.5F).m_20702_(4).m_20717_(10).m_20712_("healing_letter"));

    public static final RegistryObject<EntityType<ProtectorCaneEntity>> PROTECTOR_CANE = ENTITY_TYPES.register("protector_cane",
            () -> EntityType.Builder.m_20704_(ProtectorCaneEntity::new, MobCategory.MISC).m_20699_(0.5F, 0.5F).m_20702_(4).m_20717_(10).m_20712_("protector_cane"));

    /**
     * The decoy has the largest hitbox, 0.85 wide by 1.25 tall, and the longest tracking range, 6
     * instead of 4.
     */
    public static final RegistryObject<EntityType<TauntDecoyEntity>> TAUNT_DECOY = ENTITY_TYPES.register("taunt_decoy",
            () -> EntityType.Builder.m_20704_(TauntDecoyEntity::new, MobCategory.MISC).m_20699_(0.85F, 1.25F).m_20702_(6).m_20717_(10).m_20712_("taunt_decoy"));

    public static final RegistryObject<EntityType<TauntThrowEntity>> TAUNT_THROW = ENTITY_TYPES.register("taunt_throw",
            () -> EntityType.Builder.m_20704_(TauntThrowEntity::new, MobCategory.MISC).m_20699_(0.25F, 0.25F).m_20702_(4).m_20717_(10).m_20712_("taunt_throw"));

    public static final RegistryObject<EntityType<AssaultBookEntity>> ASSAULT_BOOK = ENTITY_TYPES.register("assault_book",
            () -> EntityType.Builder.m_20704_(AssaultBookEntity::new, MobCategory.MISC).m_20699_(0.25F, 0.25F).m_20702_(4).m_20717_(10).m_20712_("assault_book"));

    /**
     * Holds only static registrations, so instances are blocked.
     */
    private ClassEntities() {
    }
}
