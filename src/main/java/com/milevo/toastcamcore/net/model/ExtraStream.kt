package com.milevo.toastcamcore.net.model

/** Where a camera re-broadcasts to: the platform's broadcast and the stream's key and ingestion URL. */
data class ExtraStream(val broadcastId: String, val streamKey: String, val streamUrl: String)
