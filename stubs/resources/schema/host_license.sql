-- Host stand-in: licences installed by the licence test utilities.
CREATE TABLE IF NOT EXISTS sec_license (
  gkey BIGINT AUTO_INCREMENT PRIMARY KEY,
  installed_by VARCHAR(64),
  license_xml TEXT NOT NULL,
  created DATETIME NOT NULL
);
