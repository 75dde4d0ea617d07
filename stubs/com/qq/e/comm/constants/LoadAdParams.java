// Stand-in for the GDT ad SDK (not served by any registry): extra load parameters (none here).
package com.qq.e.comm.constants;

public class LoadAdParams {
}
