// Stands in for Bouncy Castle's renamed DESede engine; hands on to org.bouncycastle.
package com.a.a.a.a.b;

public final class a extends org.bouncycastle.crypto.engines.DESedeEngine {
}
