/*
 * Checks that TriangleParticles built without a texture issue no draw call.
 */
package com.fenrovo.opengl;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

import stubs.GpuStandIn;

public class TriangleParticlesTest {
	@Test
	public void withoutATextureThereIsNothingToDraw() {
		GpuStandIn gpu = new GpuStandIn();
		new TriangleParticles(10, null, null).draw(gpu.gl);
		assertTrue(gpu.draws.isEmpty());
	}
}
