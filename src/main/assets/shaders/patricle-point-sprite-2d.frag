#ifdef GL_ES
precision mediump float;
#endif
uniform sampler2D u_sampler0;
varying vec4 v_color;
varying vec4 v_texCoord;

void main()
{
	gl_FragColor = v_color * texture2D(u_sampler0, mix(v_texCoord.xy, v_texCoord.zw, gl_PointCoord));
}
