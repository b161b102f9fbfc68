/*
 * Stand-in for iFlytek MSC's SpeechError (com.iflytek.cloud). Not iFlytek's code: the app uses it
 * only as a callback parameter type, and the SpeechSynthesizer stand-in never fails.
 */
package com.iflytek.cloud;

public class SpeechError {
}
