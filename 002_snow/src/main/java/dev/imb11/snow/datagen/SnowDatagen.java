/*
 * Data generation entry point that creates one pack holding the profile, block tag and test
 * structure providers. It supplies the snow profile registry contents from
 * SnowProfileProvider.bootstrap.
 */
package dev.imb11.snow.datagen;

import dev.imb11.snow.profile.SnowProfiles;

import net.fabricmc.fabric.api.datagen.v1.DataGeneratorEntrypoint;
import net.fabricmc.fabric.api.datagen.v1.FabricDataGenerator;
import net.minecraft.core.RegistrySetBuilder;

import org.jetbrains.annotations.Nullable;

public class SnowDatagen implements DataGeneratorEntrypoint {
    @Override
    public void onInitializeDataGenerator(FabricDataGenerator fabricDataGenerator) {
        FabricDataGenerator.Pack pack = fabricDataGenerator.createPack();
        pack.addProvider(SnowProfileProvider::new);
        pack.addProvider(SnowBlockTagProvider::new);
        pack.addProvider(SnowTestStructureProvider::new);
    }

    @Override
    public void buildRegistry(RegistrySetBuilder registryBuilder) {
        // SnowProfileProvider.configure reads this registry with lookupOrThrow, so the profiles
        // only reach the output because they are registered here.
        registryBuilder.add(SnowProfiles.KEY, SnowProfileProvider::bootstrap);
    }

    @Override
    public @Nullable String getEffectiveModId() {
        return "snow";
    }
}
