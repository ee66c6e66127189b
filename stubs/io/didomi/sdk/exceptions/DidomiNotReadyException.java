// Stand-in for the Didomi consent SDK, which needs its remote notice.
package io.didomi.sdk.exceptions;

public class DidomiNotReadyException extends Exception {
}
