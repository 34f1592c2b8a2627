package flac;

import androidx.media3.common.ParserException;
import androidx.media3.common.util.ParsableByteArray;
import androidx.media3.common.util.Util;
import androidx.media3.extractor.ExtractorInput;
import androidx.media3.extractor.ExtractorUtil;
import androidx.media3.extractor.FlacStreamMetadata;

import java.io.IOException;

/**
 * Parses FLAC frame headers from a ParsableByteArray or by peeking an ExtractorInput. The checks
 * report a mismatch by returning false; only readFirstSampleNumber throws.
 */
public abstract class FlacFrameReader {

  /** Holds a sample number for a frame. */
  public static final class TimestampHolder {

    /**
     * Written as soon as the coded number parses, even if a later header check in parseFrameHeader
     * then fails.
     */
    public long value;
  }

  /**
   * Returns whether the block size given by {@code blockSizeCode} is valid for the stream.
   *
   * @param data The frame header data, positioned after the sample number.
   * @param streamInfo The stream info.
   * @param blockSizeCode The block size code from the frame header.
   * @return Whether the block size is valid for the {@link FlacStreamMetadata}.
   */
  private static boolean isBlockSizeValid(ParsableByteArray data, FlacStreamMetadata streamInfo, int blockSizeCode) {
    // May consume one or two bytes from data for codes 6 and 7, so it must run right after the
    // coded sample number has been read.
    int blockSize = getBlockSize(data, blockSizeCode);
    // -1 marks a reserved code. A block larger than the stream's maximum cannot belong to this
    // stream.
    return blockSize != -1 && blockSize <= streamInfo.maxBlockSizeSamples;
  }

  /**
   * Verifies the CRC-8 of the frame header data starting at {@code start}.
   *
   * @param data The data to verify, positioned at the CRC byte.
   * @param start The start of the data to verify.
   * @return Whether the data is a valid frame header.
   */
  private static boolean verifyFrameCrc(ParsableByteArray data, int start) {
    // Reading the CRC byte moves past it, so the CRC byte sits at endPosition - 1 and the checksum
    // is taken from start up to that index.
    int frameCrc = data.readUnsignedByte();
    int endPosition = data.getPosition();
    int dataCrc = Util.crc8(data.getData(), start, endPosition - 1, 0);
    return frameCrc == dataCrc;
  }

  /**
   * Reads the frame or sample number and stores the resulting sample number.
   *
   * @param data The data to read from.
   * @param streamInfo The stream info.
   * @param isVariableBlockSize true if the stream has variable block size.
   * @param sampleNumber A {@link TimestampHolder} to store the sample number.
   * @return Whether the sample number was successfully read.
   */
  private static boolean readFrameSampleNumber(
      ParsableByteArray data,
      FlacStreamMetadata streamInfo,
      boolean isVariableBlockSize,
      TimestampHolder sampleNumber) {
    long sampleOrFrameNumber;
    try {
      // An invalid coding of the number surfaces as NumberFormatException and is reported as
      // failure.
      sampleOrFrameNumber = data.readUtf8EncodedLong();
    } catch (NumberFormatException e) {
      return false;
    }
    // Variable block size streams carry the sample number directly. Fixed ones carry a frame
    // number, so frame 10 with a 4096 sample block gives sample 40960.
    sampleNumber.value =
        isVariableBlockSize ? sampleOrFrameNumber : sampleOrFrameNumber * streamInfo.maxBlockSizeSamples;
    return true;
  }

  /**
   * Parses and verifies the FLAC frame header.
   *
   * @param scratch The data to verify.
   * @param streamInfo The stream info.
   * @param frameStartMarker The frame start marker.
   * @param sampleNumber A {@link TimestampHolder} to store the sample number.
   * @return Whether the frame header is valid.
   */
  public static boolean parseFrameHeader(
      ParsableByteArray scratch, FlacStreamMetadata streamInfo, int frameStartMarker, TimestampHolder sampleNumber) {
    // Kept so the CRC can cover the header from its first byte.
    int frameStartOffset = scratch.getPosition();

    long frameHeaderBytes = scratch.readUnsignedInt();
    // The top 16 bits are the sync code plus the reserved and blocking strategy bits, so this
    // check also pins the blocking strategy.
    long frameStartMarkerValue = (frameHeaderBytes >>> 16);
    if (frameStartMarkerValue != frameStartMarker) {
      return false;
    }

    boolean hasVariableBlockSize = (frameStartMarkerValue & 0b1) == 0b1;
    // The low 16 bits hold the block size code in bits 15-12, the sample rate code in 11-8, the
    // channel assignment in 7-4, the sample size in 3-1 and the reserved bit in 0.
    int blockSizeKey = (int) ((frameHeaderBytes >> 12) & 0xF);
    int sampleRateKey = (int) ((frameHeaderBytes >> 8) & 0xF);
    int channelAssignmentKey = (int) ((frameHeaderBytes >> 4) & 0xF);
    int bitsPerSampleKey = (int) ((frameHeaderBytes >> 1) & 0x7);
    boolean reservedByte = (frameHeaderBytes & 0b1) == 0b1;
    if (!isChannelCountValid(channelAssignmentKey, streamInfo)
        || !isBitsPerSampleValid(bitsPerSampleKey, streamInfo)
        || reservedByte) {
      return false;
    }
    // Order matters: each step consumes the optional bytes that follow in the header (coded
    // number, block size, sample rate, then CRC). Short-circuiting skips the later reads once one
    // step fails.
    if (!readFrameSampleNumber(scratch, streamInfo, hasVariableBlockSize, sampleNumber)
        || !isBlockSizeValid(scratch, streamInfo, blockSizeKey)
        || !isSampleRateValid(scratch, streamInfo, sampleRateKey)
        || !verifyFrameCrc(scratch, frameStartOffset)) {
      return false;
    }

    return true;
  }

  /**
   * Returns whether the sample rate given by {@code sampleRateCode} matches the stream.
   *
   * @param scratch The data to verify.
   * @param streamInfo The stream info.
   * @param sampleRateCode The sampleRateCode peeked from {@code scratch}.
   * @return Whether the data is a valid frame header.
   */
  private static boolean isSampleRateValid(
      ParsableByteArray scratch, FlacStreamMetadata streamInfo, int sampleRateCode) {
    int expectedSampleRate = streamInfo.sampleRate;
    // Code 0 means the rate comes from the stream info, so any stream matches.
    if (sampleRateCode == 0) {
      return true;
    } else if (sampleRateCode <= 11) {
      return sampleRateCode == (streamInfo.sampleRateLookupKey);
    } else if (sampleRateCode == 12) {
      // Code 12 gives kHz in one byte, so 44 means 44000 Hz.
      return (scratch.readUnsignedByte() * 1000) == expectedSampleRate;
    } else if (sampleRateCode <= 14) {
      // Code 13 gives Hz and code 14 gives tens of Hz in two bytes, so 4410 with code 14 means
      // 44100 Hz. Code 15 falls through to false.
      int sampleRate = scratch.readUnsignedShort();
      if (sampleRateCode == 14) {
        sampleRate *= 10;
      }
      return sampleRate == expectedSampleRate;
    }
    return false;
  }

  /**
   * Returns whether the bits per sample code matches the stream.
   *
   * @param bitsPerSample The bitsPerSampleCode from the frame header.
   * @param streamInfo The stream info.
   * @return Whether the bit depth code and the corresponding {@link FlacStreamMetadata} is valid.
   */
  private static boolean isBitsPerSampleValid(int bitsPerSample, FlacStreamMetadata streamInfo) {
    // Code 0 means the bit depth comes from the stream info.
    return bitsPerSample == 0 || bitsPerSample == (streamInfo.bitsPerSampleLookupKey);
  }

  /**
   * Returns whether the channel assignment matches the stream's channel count.
   *
   * @param channelAssignmentKey The channel assignment from the frame header.
   * @param streamInfo The stream info.
   * @return Whether the data is a valid frame header.
   */
  private static boolean isChannelCountValid(
      int channelAssignmentKey,
      FlacStreamMetadata streamInfo) {
    // Codes 0 to 7 mean code + 1 channels. Codes 8 to 10 are accepted only for two channels, and
    // 11 to 15 are rejected.
    if (channelAssignmentKey <= 7) {
      return channelAssignmentKey == streamInfo.channels - 1;
    } else if (channelAssignmentKey <= 10) {
      return streamInfo.channels == 2;
    } else {
      return false;
    }
  }

  /**
   * Peeks and verifies the frame header at the current peek position. Does not alter the peek
   * position.
   *
   * @param input The {@link ExtractorInput} to peek from.
   * @param streamInfo The stream info.
   * @param frameStartMarker The expected frame start marker.
   * @param sampleNumber A {@link TimestampHolder} to store the sample number.
   * @return Whether the frame header is valid.
   * @throws IOException If peeking from the source fails.
   */
  public static boolean peekFrameHeader(
      ExtractorInput input,
      FlacStreamMetadata streamInfo,
      int frameStartMarker,
      TimestampHolder sampleNumber)
      throws IOException {
    // Remembered so the peek position can be restored on both return paths.
    long position = input.getPeekPosition();
    byte[] frameStartBytes = new byte[2];
    input.peekFully(frameStartBytes, 0, 2);
    int frameStartMarkerValue = ((frameStartBytes[0] & 0xFF) << 8) | (frameStartBytes[1] & 0xFF);
    if (frameStartMarkerValue != frameStartMarker) {
      input.resetPeekPosition();
      // Resetting moves the peek position back to the read position, and advancing by the
      // difference restores it. With read position 100 and peek 130, it resets to 100 and then
      // advances 30.
      input.advancePeekPosition((int) (position - input.getPosition()));
      return false;
    }
    // 16 bytes is the header's upper bound: 2 marker bytes plus up to 14 more.
    ParsableByteArray scratch = new ParsableByteArray(16);
    System.arraycopy(/* src= */ frameStartBytes, /* srcPos= */ 0, scratch.getData(), 0, 2);
    // The limit is set to what was actually peeked, so a header cut short by the end of input
    // fails a read instead of parsing stale bytes.
    scratch.setLimit(ExtractorUtil.peekToLength(input, scratch.getData(), 2, 14));

    input.resetPeekPosition();
    input.advancePeekPosition((int) (position - input.getPosition()));
    return parseFrameHeader(scratch, streamInfo, frameStartMarker, sampleNumber);
  }

  /**
   * Returns the first frame sample number in {@code input}.
   *
   * @param input The {@link ExtractorInput} to peek from.
   * @param streamInfo The stream info.
   * @return The first frame sample number.
   * @throws IOException If reading from the input fails.
   */
  public static long readFirstSampleNumber(ExtractorInput input, FlacStreamMetadata streamInfo)
      throws IOException {
    // Expects the read position to be at the frame's sync code.
    input.resetPeekPosition();
    input.advancePeekPosition(1);
    byte[] strategyBytes = new byte[1];
    input.peekFully(strategyBytes, 0, 1);
    // The blocking strategy flag is the low bit of the second header byte.
    boolean hasVariableBlockSize = (strategyBytes[0] & 0b1) == 1;

    // Skips the block size, sample rate and channel bytes, leaving the peek at header offset 4,
    // where the coded number starts.
    input.advancePeekPosition(2);

    // A coded sample number needs at most 7 bytes and a coded frame number at most 6.
    int blockSizeAndSampleRateLength = hasVariableBlockSize ? 7 : 6;
    ParsableByteArray scratch = new ParsableByteArray(blockSizeAndSampleRateLength);
    scratch.setLimit(
        ExtractorUtil.peekToLength(
            input, scratch.getData(), /* offset= */ 0, blockSizeAndSampleRateLength));
    // Leaves the peek position at the read position whatever the outcome.
    input.resetPeekPosition();

    TimestampHolder sampleNumber = new TimestampHolder();
    if (readFrameSampleNumber(
        scratch, streamInfo, hasVariableBlockSize, sampleNumber)) {
      return sampleNumber.value;
    }
    // An unparseable coded number means the first frame is malformed.
    throw ParserException.createForMalformedContainer(/* message= */ null, /* cause= */ null);
  }

  /**
   * Gets the block size.
   *
   * @param blockSizeKey The block size key, as parsed from the frame header.
   * @param data {@link ParsableByteArray} containing the frame header data after the block size key.
   * @return The block size in samples, or -1 if the key is invalid.
   */
  public static int getBlockSize(ParsableByteArray data, int blockSizeKey) {
    // Code 0 is reserved and yields -1, as does any value outside 0-15.
    switch (blockSizeKey) {
      case 1:
        return 192;
      case 2:
      case 3:
      case 4:
      case 5:
        // Gives 576, 1152, 2304 or 4608 samples.
        return 576 << (blockSizeKey - 2);
      case 6:
        // The next byte holds the block size minus 1, giving 1-256. Code 7 reads 16 bits instead,
        // giving 1-65536.
        return data.readUnsignedByte() + 1;
      case 7:
        return data.readUnsignedShort() + 1;
      case 8:
      case 9:
      case 10:
      case 11:
      case 12:
      case 13:
      case 14:
      case 15:
        // Gives 256, 512 and so on, up to 32768 for code 15.
        return 256 << (blockSizeKey - 8);
      default:
        return -1;
    }
  }
}
