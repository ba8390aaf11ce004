// Stand-in for Fetch2's DownloadBlock (one part of a split download; the stand-in downloads in one block and has none).
package com.tonyodev.fetch2core;

public interface DownloadBlock {
}
