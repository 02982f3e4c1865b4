-- Schema of the content manager database, applied on connect
-- The values of the combos of the templates (by combo and language)
CREATE TABLE IF NOT EXISTS R01D21T01 (PK_21 VARCHAR(100), COMBO_ID_21 INT, IDIOMA_COMBO_21 VARCHAR(10), NOMBRE_21 VARCHAR(4000), HTML_21 VARCHAR(4000), PRIMARY KEY (PK_21, IDIOMA_COMBO_21));
