/*
 * Holds the vertex floats of one texture and shader pair, nine per point, growing as points
 * arrive; the batch reads writeIndex floats and resets both counters after drawing.
 */
package com.vellelia.game6;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.math.Vector3;

final class PointSpritePack
{
		final PointSpriteBatch batch;
		public Texture texture;
		public ShaderProgram shader;
		public float[] vertexData;
		int writeIndex;
		public int pointCount;
		private int pointCapacity;

		PointSpritePack(PointSpriteBatch batch, Texture texture, ShaderProgram shader)
		{
			this.batch = batch;
			this.texture = texture;
			this.shader = shader;
			this.writeIndex = 0;
			this.pointCount = 0;
			this.pointCapacity = 1023;
			// The array holds pointCapacity + 1 points: 1024 points, 9216 floats.
			vertexData = new float[(this.pointCapacity + 1) * 9];
		}

		public final void addPoint( Vector3 position, Color color,  float S1, float T1, float S2, float T2, float size)
		{
			// Growth adds 127 points and copies the old floats: at 1023 points, capacity becomes
			// 1150.
			if (this.pointCount >= this.pointCapacity)
			{
				this.pointCapacity += 127;
				float[] resized = new float[(this.pointCapacity + 1) * 9];
				System.arraycopy(vertexData, 0, resized, 0, Math.min(vertexData.length, resized.length));
				vertexData = resized;
				GameApp.logDebug("PointSpriteBatch.addPoint -> resizeArray(m_PointData... to " + this.pointCapacity + " point");
			}
			// Preparing the vertex
				vertexData[writeIndex++] = position.x;
				vertexData[writeIndex++] = position.y;
				vertexData[writeIndex++] = position.z;
				vertexData[writeIndex++] = size;
				vertexData[writeIndex++] = S1;
				vertexData[writeIndex++] = T1;
				vertexData[writeIndex++] = S2;
				vertexData[writeIndex++] = T2;
				vertexData[writeIndex++] = Color.toFloatBits(color.r, color.g, color.b, color.a);
			// writeIndex stays nine times pointCount; the floats follow the mesh layout x, y, z,
			// size, S1, T1, S2, T2, packed color.
			this.pointCount++;

		}
	}
