package bs.ongoing;

/**
 * Marker row of the Accepted list: the "go to discover" entry after the advertisers.
 */
public class GroupHeaderItem {
}
