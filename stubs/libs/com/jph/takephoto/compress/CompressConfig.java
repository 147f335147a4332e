// Stand-in for the TakePhoto library's CompressConfig. The app only declares fields of this type,
// so it has no members.
package com.jph.takephoto.compress;

public class CompressConfig {
}
