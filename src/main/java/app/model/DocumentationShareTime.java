package app.model;

/** A row of documentation_share_times: how long (days) a world's shared documentation lasts. */
public final class DocumentationShareTime extends app.orm.Record {
	public final DocumentationShareTimeTable columns;

	public DocumentationShareTime() {
		super(DocumentationShareTimeTables.instance);
		columns = DocumentationShareTimeTables.instance;
	}

	public Integer getDays() {
		return (Integer) values.get(columns.daysColumn);
	}

	public String getTitle() {
		return (String) values.get(columns.titleColumn);
	}
}
