// Stand-in for Minecraft's Pack: applies PackMixin in place, as Mixin would
package net.minecraft.server.packs.repository;

import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;

import net.minecraft.server.packs.PackLocationInfo;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.metadata.pack.PackFormat;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.spongepowered.asm.mixin.injection.Inject;

import snownee.kiwi.mixin.customization.PackMixin;

public class Pack {
	private static final Logger LOGGER = LoggerFactory.getLogger(Pack.class);

	// Reads each named pack, none of which has metadata
	public static void main(String[] args) throws Exception {
		for (String id : args) {
			readPackMetadata(new PackLocationInfo(id), () -> {
				throw new IllegalStateException("No metadata in " + id);
			}, new PackFormat(), null);
		}
	}

	public static Metadata readPackMetadata(PackLocationInfo location, ResourcesSupplier resources, PackFormat currentPackVersion, PackType packType) throws Exception {
		// The trailing null fills the callback-info parameter that Mixin would supply to an
		// @Inject handler, so a handler here gets no CallbackInfo to cancel through or set a
		// return value on.
		callMixin(Inject.class, location, resources, currentPackVersion, packType, null);
		try {
			return resources.get();
		} catch (Exception e) {
			Operation<Void> warn = args -> {
				((Logger) args[0]).warn((String) args[1], (Throwable) args[2]);
				return null;
			};
			callMixin(WrapOperation.class, LOGGER, "Failed to read metadata of pack " + location.id(), e, warn);
			return null;
		}
	}

	private static void callMixin(Class<? extends Annotation> annotation, Object... args) throws Exception {
		for (Method handler : PackMixin.class.getDeclaredMethods()) {
			if (handler.isAnnotationPresent(annotation)) {
				handler.setAccessible(true);
				handler.invoke(null, args);
			}
		}
	}

	public interface ResourcesSupplier {
		Metadata get();
	}

	public record Metadata() {}
}
