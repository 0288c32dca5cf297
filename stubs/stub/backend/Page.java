package stub.backend;

/**
 * Part of the stand-in for the app's school backend: a generated page served by GET under a path
 * prefix (reports, tag lists). Returns the HTML, or null for "not found".
 */
interface Page {
	String html(String path, String query) throws Exception;
}
