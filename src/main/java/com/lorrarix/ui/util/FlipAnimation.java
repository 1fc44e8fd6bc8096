/*
 * Animates a view flipping about a horizontal line by turning a Camera around its X axis from
 * fromDegrees to toDegrees, centred on a pivot point. Constructors store the pivot as absolute
 * pixels or as a typed value. initialize recomputes both pivots through resolveSize once the view
 * and parent sizes are known. For each frame, applyTransformation writes the rotation into the
 * frame's matrix.
 */
package com.lorrarix.ui.util;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class FlipAnimation extends Animation {

	private float fromDegrees;
	private float toDegrees;

	private float pivotX;
	private float pivotY;

	private int pivotXType = ABSOLUTE;
	private int pivotYType = ABSOLUTE;

	private float pivotXValue = 0.0f;
	private float pivotYValue = 0.0f;

	public FlipAnimation(float fromDegrees, float toDegrees) {
		this.fromDegrees = fromDegrees;
		this.toDegrees = toDegrees;
		this.pivotX = 0.0f;
		this.pivotY = 0.0f;
	}

	public FlipAnimation(float fromDegrees, float toDegrees, float pivotX,
			float pivotY) {
		this.fromDegrees = fromDegrees;
		this.toDegrees = toDegrees;
		this.pivotXType = ABSOLUTE;
		this.pivotYType = ABSOLUTE;
		this.pivotXValue = pivotX;
		this.pivotYValue = pivotY;
		resolvePivots();
	}

	public FlipAnimation(float fromDegrees, float toDegrees, int pivotXType,
			float pivotXValue, int pivotYType, float pivotYValue) {
		this.fromDegrees = fromDegrees;
		this.toDegrees = toDegrees;

		this.pivotXValue = pivotXValue;
		this.pivotXType = pivotXType;
		this.pivotYValue = pivotYValue;
		this.pivotYType = pivotYType;
		resolvePivots();
	}

	/**
	 * Only absolute pivots can be set before sizes are known, so relative ones wait for
	 * initialize.
	 */
	private void resolvePivots() {
		if (pivotXType == ABSOLUTE) {
			pivotX = pivotXValue;
		}
		if (pivotYType == ABSOLUTE) {
			pivotY = pivotYValue;
		}
	}

	@Override
	protected void applyTransformation(float interpolatedTime,
			Transformation t) {
		// This is a linear blend: from 0 to 180 at interpolatedTime 0.5 gives 90 degrees.
		final float degrees = fromDegrees
				+ ((toDegrees - fromDegrees) * interpolatedTime);
		final Matrix matrix = t.getMatrix();
		final Camera camera = new Camera();
		camera.save();
		camera.rotateX(degrees);
		camera.getMatrix(matrix);
		// Moving the pivot to the origin before the rotation and back after it makes the flip turn
		// around the pivot instead of the top-left corner.
		matrix.preTranslate(-pivotX, -pivotY);
		matrix.postTranslate(pivotX, pivotY);
	}

	@Override
	public void initialize(int width, int height, int parentWidth,
			int parentHeight) {
		super.initialize(width, height, parentWidth, parentHeight);
		// For example, RELATIVE_TO_SELF with 0.5 on a view 200 pixels high gives pivotY 100.
		pivotX = resolveSize(pivotXType, pivotXValue, width, parentWidth);
		pivotY = resolveSize(pivotYType, pivotYValue, height, parentHeight);
	}

}
