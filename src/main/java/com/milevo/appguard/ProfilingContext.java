package com.milevo.appguard;

/**
 * First argument of ScanTask's signature call; what the call reads from it is hidden, so it holds
 * no members.
 */
class ProfilingContext {
}
