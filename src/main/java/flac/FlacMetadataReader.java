package flac;

import androidx.media3.common.Metadata;
import androidx.media3.extractor.metadata.flac.PictureFrame;

import androidx.media3.common.ParserException;
import androidx.media3.common.util.ParsableBitArray;
import androidx.media3.common.util.ParsableByteArray;
import androidx.media3.extractor.ExtractorInput;
import androidx.media3.extractor.FlacStreamMetadata;
import androidx.media3.extractor.Id3Peeker;
import androidx.media3.extractor.VorbisUtil;
import androidx.media3.extractor.metadata.id3.Id3Decoder;

import com.google.common.collect.ImmutableList;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

/**
 * Reads the stream marker, optional leading ID3 data and the metadata blocks that come before the
 * FLAC audio frames.
 */
public abstract class FlacMetadataReader {

  /** Holds {@link FlacStreamMetadata} that is updated as metadata blocks are read. */
  public static final class MetadataHolder {

    /** The stream info metadata parsed from the header metadata. */
    public FlacStreamMetadata metadata;

    /**
     * Creates a new instance for the given stream info.
     *
     * @param streamInfo The initial stream info parsed from other header metadata.
     */
    public MetadataHolder(FlacStreamMetadata streamInfo) {
      this.metadata = streamInfo;
    }
  }

  /**
   * Returns whether the next four bytes peeked from {@code input} are the FLAC stream marker.
   *
   * @param input The {@link ExtractorInput} to peek from.
   * @return Whether the next four bytes in {@code input} are the FLAC stream marker.
   * @throws IOException If peeking from {@code input} fails.
   */
  public static boolean peekStreamMarker(ExtractorInput input)
      throws IOException {
    // Create a ParsableByteArray with enough space for one stream marker.
    ParsableByteArray scratch = new ParsableByteArray(4);
    // Fill the stream marker in scratch.
    input.peekFully(scratch.getData(), 0, 4);
    // The FLAC stream marker "fLaC".
    return scratch.readUnsignedInt() == 1716281667L;
  }

  /**
   * Reads and returns {@code input}'s sync code. The sync code is read and returned relative to
   * {@code input}'s peek position, after which the peek position is reset.
   *
   * @param input The {@link ExtractorInput} to read the sync code from.
   * @return The frame sync code.
   * @throws IOException If reading from {@code input} fails.
   */
  public static int readFrameSyncCode(ExtractorInput input) throws IOException {
    // The sync code is measured from the read position, not from wherever an earlier peek left
    // off.
    input.resetPeekPosition();
    ParsableByteArray scratch = new ParsableByteArray(2);
    input.peekFully(scratch.getData(), 0, 2);

    // All 16 bits are returned, including the reserved and blocking strategy bits, so the value
    // can serve as the frame start marker for FlacFrameReader.
    int syncCode = scratch.readUnsignedShort();
    // The top 14 bits hold the frame sync code.
    if ((syncCode >> 2) != 16382) {
      // Reset on both paths so the caller's input is never left mid-peek.
      input.resetPeekPosition();
      throw ParserException.createForMalformedContainer(
          "First frame does not start with sync code.", /* cause= */ null);
    }
    input.resetPeekPosition();
    return syncCode;
  }

  /**
   * Peeks ID3 metadata from the stream.
   *
   * @param input The {@link ExtractorInput} to peek the metadata from.
   * @param parseMediaMetadata Whether to parse ID3 frames; if false, no frames are parsed.
   * @return The parsed metadata, or null if there is none.
   * @throws IOException If reading from {@code input} fails.
   */
  public static Metadata peekMetadata(
      ExtractorInput input,
      boolean parseMediaMetadata)
      throws IOException {
    Id3Decoder.FramePredicate id3FramePredicate = parseMediaMetadata ? null : Id3Decoder.NO_FRAMES_PREDICATE;
    Metadata metaData = new Id3Peeker().peekId3Data(input, id3FramePredicate);
    // A missing result and an empty result are both reported as null, so callers need only one
    // check.
    return metaData == null || metaData.length() == 0 ? null : metaData;
  }

  /**
   * Peeks ID3 metadata from the stream, then skips the bytes that were peeked.
   *
   * @param input The {@link ExtractorInput} to read the metadata from.
   * @param parseMediaMetadata Whether to parse ID3 frames; if false, no frames are parsed.
   * @return The parsed metadata, or null if there is none.
   * @throws IOException If reading from {@code input} fails.
   */
  public static Metadata readMetadata(
      ExtractorInput input,
      boolean parseMediaMetadata)
      throws IOException {
    input.resetPeekPosition();
    // After the reset this equals the read position.
    long initialPeekPosition = input.getPeekPosition();
    Metadata metaData = peekMetadata(input, parseMediaMetadata);
    // Skips exactly the bytes the ID3 peek consumed, which moves the read position past the ID3
    // data.
    input.skipFully((int) (input.getPeekPosition() - initialPeekPosition));
    return metaData;
  }

  /**
   * Returns whether this is the last metadata block before the audio data, and sets the stream info
   * in {@code metadataHolder}.
   *
   * @param input The input to read from.
   * @param metadataHolder A {@link MetadataHolder} to set the metadata in.
   * @return Whether this is the last metadata block before the audio data.
   * @throws IOException If reading data fails.
   */
  public static boolean readMetadataBlock(ExtractorInput input, MetadataHolder metadataHolder)
      throws IOException {
    // The header is only peeked, so each body read below starts at the block header itself.
    input.resetPeekPosition();
    // Read metadata block header.
    ParsableBitArray scratch = new ParsableBitArray(new byte[4]);
    input.peekFully(scratch.data, 0, 4);
    // The header holds a 1 bit last-block flag, a 7 bit type and a 24 bit body length.
    boolean isLastMetadataBlock = scratch.readBit();
    int type = scratch.readBits(7);
    // Includes the 4 header bytes because the header is not consumed, so a 34 byte body gives 38.
    // Each reader below skips or parses those 4 bytes.
    int length = 4 + scratch.readBits(24);

    // Read the body.
    if (type == 0) { // Stream info block.
      // Stream info always reads 38 bytes (4 + 34), whatever the length says.
      metadataHolder.metadata = readStreamInfo(input);
    } else {
      FlacStreamMetadata streamInfo = metadataHolder.metadata;
      // Every other block type needs stream info read earlier, because the block is folded into a
      // copy of it.
      if (streamInfo == null) {
        throw new IllegalArgumentException();
      }

      if (type == 3) { // Seek table block.
        FlacStreamMetadata.SeekTable seekTable = readSeekTable(input, length);
        metadataHolder.metadata = streamInfo.copyWithSeekTable(seekTable);
      } else if (type == 4) { // Vorbis comment block.
        List<String> vorbisComments = readVorbisComments(input, length);
        metadataHolder.metadata = streamInfo.copyWithVorbisComments(vorbisComments);
      } else if (type == 6) { // Picture block.
        ParsableByteArray buffer = new ParsableByteArray(length);
        input.readFully(buffer.getData(), 0, length);
        // Skips the block header.
        buffer.skipBytes(4);
        ImmutableList<PictureFrame> pictureFrames =
            ImmutableList.of(PictureFrame.fromPictureBlock(buffer));
        metadataHolder.metadata = streamInfo.copyWithPictureFrames(pictureFrames);
      } else {
        // Unknown block types are skipped whole, header included.
        input.skipFully(length);
      }
    }

    return isLastMetadataBlock;
  }

  /** Reads and parses a seek table metadata block. */
  private static FlacStreamMetadata.SeekTable readSeekTable(ExtractorInput input, int length)
      throws IOException {
    ParsableByteArray scratch = new ParsableByteArray(length);
    input.readFully(scratch.getData(), 0, length);
    return parseSeekTable(scratch);
  }

  /**
   * Parses the body of a seek table metadata block.
   *
   * @param data The whole content of the seek table metadata block.
   * @return The parsed metadata.
   */
  public static FlacStreamMetadata.SeekTable parseSeekTable(ParsableByteArray data) {
    // data starts at the block header, hence the type byte and the 24 bit length read here.
    data.skipBytes(1); // Skip the metadata type.
    int length = data.readUnsignedInt24();
    // Position of the block end, used after the loop to skip trailing bytes.
    long startIndex = (long) data.getPosition() + length;
    // Each seek point takes 18 bytes: 8 for the sample number, 8 for the offset and 2 for the
    // sample count. A 54 byte body holds 3 points.
    int seekPointCount = length / 18;

    long[] pointTimesUs = new long[seekPointCount];
    long[] pointOffsets = new long[seekPointCount];
    for (int i = 0; i < seekPointCount; i++) {
      long timestamp = data.readLong();
      // A sample number of -1 marks a placeholder. The arrays are trimmed to the points read so
      // far, and the rest are skipped below.
      if (timestamp == -1) {
        pointTimesUs = Arrays.copyOf(pointTimesUs, i);
        pointOffsets = Arrays.copyOf(pointOffsets, i);
        break;
      }
      pointTimesUs[i] = timestamp;
      pointOffsets[i] = data.readLong();
      data.skipBytes(2); // Skip "Number of samples in the target frame."
    }
    // Moves to the block end, past any placeholders and any bytes beyond the last whole point.
    data.skipBytes((int) (startIndex - data.getPosition()));
    return new FlacStreamMetadata.SeekTable(pointTimesUs, pointOffsets);
  }

  /** Reads and parses a stream info metadata block. */
  private static FlacStreamMetadata readStreamInfo(ExtractorInput input)
      throws IOException {
    byte[] metadataBytes = new byte[38];
    input.readFully(metadataBytes, 0, 38);
    // Offset 4 skips the block header included in the 38 bytes.
    return new FlacStreamMetadata(metadataBytes, /* offset= */ 4);
  }

  /**
   * Checks that the next 4 bytes in {@code input} are the FLAC stream marker.
   *
   * @param input The input stream.
   * @throws IOException If the marker wasn't found, or reading failed.
   */
  public static void checkStreamMarker(ExtractorInput input) throws IOException {
    ParsableByteArray scratch = new ParsableByteArray(4);
    // Unlike peekStreamMarker, this consumes the four bytes.
    input.readFully(scratch.getData(), /* offset= */ 0, 4);
    if (scratch.readUnsignedInt() != 1716281667L) {
      throw ParserException.createForMalformedContainer("Failed to read FLAC stream marker.", null);
    }
  }

  private static List<String> readVorbisComments(ExtractorInput input, int length)
      throws IOException {
    // length covers the 4 byte header as well as the body.
    ParsableByteArray scratch = new ParsableByteArray(length);
    input.readFully(scratch.getData(), /* offset= */ 0, length);
    // Skip the metadata block header.
    scratch.skipBytes(4);
    return Arrays.asList(VorbisUtil.readVorbisCommentHeader(scratch, false, false).comments);
  }
}
