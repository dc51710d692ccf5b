package holders;

/**
 * Posted when the stories metadata download ended, with or without success.
 */
public class StoriesMetaDataDownloadedEvent {
}
