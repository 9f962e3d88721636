// Stand-in for the camera SDK's RDT face-info record (the app only passes lists of it around).
package com.tutk.rdt;

public class FaceInfo {
}
