package async;

import java.util.List;
import java.util.concurrent.CompletableFuture;

import camera.DeferrableSurface;

/**
 * The future list of surfaces.
 */
public final class SurfaceListFuture extends CompletableFuture<List<DeferrableSurface>> {
}
