/*
 * Mixin on Pack that stops the warning logged while reading pack metadata from repeating for the
 * same pack: a HEAD injection records the pack id on the current thread, and a wrapper around the
 * Logger.warn call inside readPackMetadata reads that id to decide whether to log.
 */
package snownee.kiwi.mixin.customization;

import com.google.common.collect.Sets;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;

import java.util.Set;

import net.minecraft.server.packs.PackLocationInfo;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.metadata.pack.PackFormat;
import net.minecraft.server.packs.repository.Pack;

import org.jspecify.annotations.Nullable;
import org.slf4j.Logger;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(Pack.class)
public class PackMixin {
	@Unique
	private static final ThreadLocal<@Nullable String> KIWI_CURRENT_PACK = new ThreadLocal<>();
	@Unique
	private static final Set<String> KIWI_WARNED_PACKS = Sets.newConcurrentHashSet();

	@Inject(method = "readPackMetadata", at = @At("HEAD"))
	private static void kiwi$rememberPack(PackLocationInfo location, Pack.ResourcesSupplier resources, PackFormat currentPackVersion, PackType packType, CallbackInfoReturnable<Pack.Metadata> cir) {
		// Runs at method entry, before any warn call in the same invocation, so the wrapper sees
		// this pack's id.
		KIWI_CURRENT_PACK.set(location.id());
	}

	// Logs the metadata warning only the first time for each pack id
	@WrapOperation(
			method = "readPackMetadata",
			at = @At(value = "INVOKE", target = "Lorg/slf4j/Logger;warn(Ljava/lang/String;Ljava/lang/Throwable;)V")
	)
	private static void kiwi$warnAboutBrokenPackOnce(Logger logger, String message, Throwable throwable, Operation<Void> original) {
		String packId = KIWI_CURRENT_PACK.get();
		// add returns true only for an unseen id, so the second warning for the same id is
		// dropped; a null id always logs.
		if (packId == null || KIWI_WARNED_PACKS.add(packId)) {
			original.call(logger, message, throwable);
		}
	}
}
