/*
 * Interface for a movable block image. It is placed by absolute coordinates or shifted by deltas,
 * painted using texture and animation settings, and asked for its positions.
 */
package dravezo.tarski.world;

import java.awt.Point;

    public abstract interface AbstractGhostBlock {
		public abstract void setCoordinates( float newx, float newy, float newz );
		public abstract void translateCoordinates( float dx, float dy, float dz );
		public abstract void paint( boolean useTextures, int texture, boolean onScreenMode, AnimationState animationState );
		public Point getBlockPositionOnBoard();
		public Point getPosition();
	}
