package CyvaVo;

/**
 * Who runs a station.
 */
public class ContactInformation {
	private String person;
	private String organization;
	private String email;

	public ContactInformation() {
	}

	public String getPerson() {
		return person;
	}

	public void setPerson(String person) {
		this.person = person;
	}

	public String getOrganization() {
		return organization;
	}

	public void setOrganization(String organization) {
		this.organization = organization;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}
}
