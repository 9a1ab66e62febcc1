/*
 * Groups point sprites into packs keyed by texture and shader and draws each pack as GL points
 * through one shared mesh with additive blending. Callers pick a pack with startPack, fill it with
 * addPoint, set the matrix with setCamera, then call render. render uploads, draws and empties
 * each pack in list order; packs are never removed and get reused.
 */
package com.vellelia.game6;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.VertexAttribute;
import com.badlogic.gdx.graphics.VertexAttributes.Usage;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Disposable;

/**
 * Collects point sprites in packs, one per texture and shader, and renders
 * each pack as GL points with additive blending.
 */

public final class PointSpriteBatch
	implements Disposable
{
	private Mesh mesh;

	private int capacity;

	final public void render()
	{
		if (packs.size == 0)
			return;

		// Additive blending without depth writes.
		Gdx.gl.glDepthMask(false);
		Gdx.gl.glEnable(GL20.GL_BLEND);
		Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE);
		Gdx.gl20.glEnable(34913); // GL_POINT_SPRITE
		Gdx.gl.glEnable(GL20.GL_VERTEX_PROGRAM_POINT_SIZE);

		for (int i = 0; i < packs.size; i++)
		{
			PointSpritePack pack = packs.get(i);
			pack.shader.begin();
			pack.texture.bind();
			pack.shader.setUniformMatrix("u_mpMatrix", combinedMatrix);
			pack.shader.setUniformi("u_sampler0", 0);
			// A pack larger than the mesh replaces it with room for 128 more points: 1100 points
			// give 1228 vertices.
			if (pack.pointCount > this.capacity)
			{
				this.resizeMesh(pack.pointCount + 128);// Resize the mesh
				GameApp.logDebug("PointSpriteBatch end -> resizeMesh to " + capacity + " vertext");
			}
			// writeIndex counts floats, nine per point, one mesh vertex each.
			this.mesh.setVertices(pack.vertexData, 0, pack.writeIndex);
			this.mesh.render(pack.shader, GL20.GL_POINTS);
			pack.shader.end();
			// Counters reset but vertexData stays, so the pack refills in place.
			pack.writeIndex = 0;
			pack.pointCount = 0;
		}
		
		Gdx.gl.glDisable(GL20.GL_VERTEX_PROGRAM_POINT_SIZE);
		Gdx.gl20.glDisable(34913); // GL_POINT_SPRITE
	}

	public PointSpriteBatch( Camera camera)
	{
		resizeMesh(1024);
		// pixelSize is the screen x gap between the projections of (0.5, 0.5, 1) and (-0.5, -0.5,
		// 1), measured once for this camera.
		Vector3 pixelPosition = new Vector3(0.5f, 0.5f, 1.0f);
		camera.project(pixelPosition);
		Vector3 pixelPosition2 = new Vector3(-0.5f, -0.5f, 1.0f);
		camera.project(pixelPosition2);
		pixelSize = pixelPosition2.x - pixelPosition.x;
	}

	private void resizeMesh(int capacity)
	{
		Array<VertexAttribute> attribs = new Array<VertexAttribute>();
		attribs.add(new VertexAttribute(Usage.Position, 4, "a_position"));
		attribs.add(new VertexAttribute(Usage.TextureCoordinates, 4, "a_texCoord"));
		// Packed color takes one float, so a vertex is 4 + 4 + 1 = 9 floats.
		attribs.add(new VertexAttribute(Usage.ColorPacked, 4, "a_color"));
		VertexAttribute[] attribsArray = new VertexAttribute[attribs.size];
		for (int i = 0; i < attribs.size; i++)
			attribsArray[i] = attribs.get(i);

		this.capacity = capacity;
		// Mesh contents aren't kept; render uploads the pack right after.
		if (mesh != null)
			mesh.dispose();
		mesh = null;
		mesh = new Mesh(false, this.capacity, 0, attribsArray);
	}

	private final Matrix4 combinedMatrix = new Matrix4();
	PointSpritePack currentPack = null;
	Array<PointSpritePack> packs = new Array<PointSpritePack>();
	final private float pixelSize;

	public final void setCamera(Camera camera)
	{
		// render uses this copy, so call it after the camera moves.
		combinedMatrix.set(camera.combined);
		
	}

	public final void addPoint(Vector3 position, Color color, float S1, float T1, float S2, float T2, float size)
	{
		if (currentPack == null)
			throw new IllegalStateException("PointSpriteBatch.startPack must be called before addPoint.");

		currentPack.addPoint(position, color, S1, T1, S2, T2, size);
	}

	public final void startPack(Texture texture, ShaderProgram shader)
	{
		PointSpritePack pack = null;
		int insertIndex = -1;
		// Packs match by identity. A new pack goes before the first pack with the same texture:
		// [A/s1, B/s1] plus A/s2 gives [A/s2, A/s1, B/s1].
		for (int i = 0; i < packs.size; i++)
		{
			PointSpritePack candidate = packs.get(i);
			if (candidate.texture == texture)
			{
				if (candidate.shader == shader)
				{
					pack = candidate;
					i = packs.size + 1;// exit for
				}
				else if (insertIndex < 0)
				{// same texture with another shader: keep the new pack next to it
					insertIndex = i;
				}
			}
		}
		if (pack == null)
		{
			pack = new PointSpritePack(this, texture, shader);
			if (insertIndex >= 0)
				packs.insert(insertIndex, pack);
			else
				packs.add(pack);// Add the new pack at the end.
		}
		currentPack = pack;
	}

	@Override
	public final void dispose()
	{
		// Only the mesh is freed; textures and shaders stay with the caller.
		mesh.dispose();
	}
}
