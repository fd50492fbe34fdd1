/*
 * Redirects standard error, has the stub Pack read ids a, a, b, a, none of which has metadata, and
 * counts WARN markers to check that a repeated id warns only once.
 */
package snownee.kiwi.mixin.customization;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import net.minecraft.server.packs.repository.Pack;

import org.junit.Test;

public class PackMixinTest {
	@Test
	public void warnsOncePerPack() throws Exception {
		ByteArrayOutputStream err = new ByteArrayOutputStream();
		System.setErr(new PrintStream(err, true));
		Pack.main(new String[] {"a", "a", "b", "a"});
		// two distinct ids, so two warnings
		assertEquals(2, err.toString().split(" WARN ").length - 1);
	}
}
