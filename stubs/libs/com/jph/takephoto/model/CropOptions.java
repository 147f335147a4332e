// Stand-in for the TakePhoto library's CropOptions. The app only declares fields of this type, so
// it has no members.
package com.jph.takephoto.model;

public class CropOptions {
}
