// Point sprites: a_position is x, y, z and the point size; a_texCoord the two corners (s1, t1, s2, t2).
attribute vec4 a_position;
attribute vec4 a_texCoord;
attribute vec4 a_color;
uniform mat4 u_mpMatrix;
varying vec4 v_color;
varying vec4 v_texCoord;

void main()
{
	v_color = a_color;
	v_texCoord = a_texCoord;
	gl_PointSize = a_position.w;
	gl_Position = u_mpMatrix * vec4(a_position.xyz, 1.0);
}
