package model;

/**
 * Stand-in for the Google datatransport (cct) batched log request body; it carries nothing here.
 */
public class BatchedLogRequest {
}
