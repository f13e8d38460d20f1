/*
 * Stand-in for the iFlytek speech SDK's SpeechError: a failed utterance. The stand-in engine does not
 * fail, so none is made.
 */
package com.iflytek.cloud;

public class SpeechError {
}
