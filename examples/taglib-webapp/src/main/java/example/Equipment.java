package example;

/**
 * A row of the example's display tables: the decorators read getPrimaryKey() for the row ids.
 */
public class Equipment {

	private String primaryKey;
	private String name;
	private String status;

	public Equipment(String primaryKey, String name, String status) {
		this.primaryKey = primaryKey;
		this.name = name;
		this.status = status;
	}

	public String getPrimaryKey() {
		return primaryKey;
	}

	public String getName() {
		return name;
	}

	public String getStatus() {
		return status;
	}

	public String toString() {
		return name;
	}
}
